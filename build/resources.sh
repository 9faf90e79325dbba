#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven copied, puts their classes on the class path and
# compiles src/main/res with the AARs' res/ through aapt, which writes the R classes of the app, of the
# two bundled calendars and of every library with resources, and the resource package Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target; A=$T/aars
mkdir -p $T/classes $T/generated-sources/r
res=(); pkgs=(br.com.solsalix.calendarview_intro com.github.ik024.calendar_lib)
# Assets are merged as in an APK: the AARs' (the time picker's font), then the app's own
rm -rf $T/assets; mkdir -p $T/assets
for f in $A/*.aar; do
  d=$A/$(basename "$f" .aar)/
  [ -d "$d" ] || unzip -qo "$f" -d "$d"
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $T/classes
  done
  [ -d "$d"assets ] && cp -r "$d"assets/. $T/assets/
  if [ -d "$d"res ] && [ -n "$(ls -A "$d"res)" ]; then
    res+=(-S "$d"res)
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -1)")
  fi
done
cp -r src/main/assets/. $T/assets/
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A $T/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J $T/generated-sources/r -F $T/resources.ap_
mkdir -p $T/classes/com/android/tools
cat > $T/classes/com/android/tools/test_config.properties <<CONF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$T/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.miterix.periodtracker
CONF
