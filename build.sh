# Puts each AAR's classes on the class path and runs Debian's aapt for R and the resources Robolectric loads.
set -e
cd "$(dirname "$0")"
T=target
rm -rf $T/ex $T/r
mkdir -p $T/ex $T/r $T/classes $T/test-classes/com/android/tools
res= packages=
for aar in $T/aar/*.aar; do
  d=$T/ex/$(basename $aar .aar)
  unzip -qo $aar -d $d
  for jar in $d/classes.jar $d/libs/*.jar; do [ -f $jar ] && unzip -qo $jar -d $T/classes; done
  [ -d $d/res ] && res="$res -S $d/res"
  packages="$packages:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)"
done
# aapt1 refuses some newer library resources: rewrite them into forms it reads
find $T/ex/*/res -path '*/values*' -name '*.xml' | xargs -r sed -i -E \
  's/<id name=("[^"]*")[^/>]*\/>/<item type="id" name=\1\/>/g; s/<attr format="[^"]*" name="android:/<attr name="android:/g'
find $T/ex/*/res -name '*.xml' -not -path '*/values*' | xargs -r sed -i 's/"@id\//"@+id\//g'
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res $res \
  --extra-packages ${packages#:} -J $T/r -F $T/resources.ap_
find $T/r -name R.java | xargs sed -i '/^ *\/\*/,/\*\//d'
javac -nowarn -d $T/classes $(find $T/r -name R.java)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.jallalio.was
PROPS
