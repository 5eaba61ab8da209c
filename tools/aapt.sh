#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the aar libraries, makes their resources fit
# for Debian's aapt, generates R and the view-binding classes, and writes Robolectric's config.
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/generated-sources/r $T/res-libs
for f in $T/aar/*.aar; do
  d=${f%.aar}; [ "$d/.done" -nt "$f" ] && [ -f $T/classes/.aar-$(basename $d) ] && continue
  rm -rf $d; mkdir -p $d; (cd $d && unzip -qo ../$(basename $f))
  [ -f $d/classes.jar ] && (cd $T/classes && unzip -qo ../../$d/classes.jar)
  touch $d/.done $T/classes/.aar-$(basename $d)
done
args=(); pk=()
for d in $T/aar/*/; do
  [ -d "$d/res" ] || continue
  n=$(basename $d); r=$T/res-libs/$n; rm -rf $r; cp -r $d/res $r
  find $r -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|29)[^/]*' -exec rm -rf {} +
  grep -rl 'android:lStar' $r | xargs -r sed -i '/android:lStar/d'
  find $r -name '*.xml' -path '*/values*' | xargs -r sed -i -E 's#<id name="([^"]+)"( ?/>|></id>)#<item type="id" name="\1"/>#g; s#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g'
  find $r -name '*.xml' -path '*/layout*' | xargs -r sed -i 's#"@id/#"@+id/#g'
  args+=(-S $r); pk+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
done
extra=$(IFS=:; echo "${pk[*]}:com.sy277.app:lib.mvvm")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.ap_
rm -f $T/generated-sources/r/com/welnora/R.java
python3 tools/binding.py src/main/res/layout $T/generated-sources/r/com/sy277/app/databinding
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.sy277.apk.master
P
