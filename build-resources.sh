#!/bin/bash
# Unpacks the AARs that Maven copied to target/aars: their classes go beside the app's, their res
# (AndroidX's left out) and the app's go to one aapt run that writes R for every package and the
# resource apk that Robolectric reads through test_config.properties.
set -e
T=target; mkdir -p $T/classes $T/gen $T/test-classes/com/android/tools; RES=''; PKGS=''
for a in $T/aars/*.aar; do
  n=$(basename $a .aar); d=$T/aar/$n; mkdir -p $d; unzip -qo $a -d $d
  if [ -f $d/classes.jar ]; then unzip -qo $d/classes.jar -d $T/classes; fi
  case $n in androidx.*) continue;; esac
  if [ -d $d/res ]; then RES="$RES -S $d/res"; fi
  PKGS="$PKGS:$(sed -n 's/.*package="\([a-z0-9_.]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/gen -F $T/resources.apk --extra-packages ${PKGS#:}
P=$(pwd)
printf 'android_merged_manifest=%s\nandroid_merged_resources=%s\nandroid_merged_assets=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.welrarix.net.yodha\n' \
  $P/src/main/AndroidManifest.xml $P/src/main/res $P/src/main/assets $P/$T/resources.apk > $T/test-classes/com/android/tools/test_config.properties
