#!/usr/bin/env bash
# Unpacks the aar dependencies into target/classes and runs Debian's aapt once over the app's
# resources and the aars' resources: R for the app (also as com.apptool.weather.free), R for each
# aar, the binary resources in target/resources.ap_, and Robolectric's test_config.properties.
# It also runs Debian's aidl over src/main/aidl into target/generated-sources/aidl.
set -euo pipefail
base=$(pwd)
t=$base/target
mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
packages=com.apptool.weather.free
res_args=()
for f in "$t"/aar-files/*.aar; do
  n=$(basename "$f" .aar)
  d=$t/aar/$n
  if [ ! -f "$d/.done" ] || [ "$f" -nt "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/*' -d "$t/classes"
    done
    touch "$d/.done"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    packages=$packages:$p
  fi
done
# Robolectric's own aars (androidx.test) only add classes to the test classpath.
for f in "$t"/test-aar-files/*.aar; do
  [ -f "$f" ] || continue
  d=$t/aar/test-$(basename "$f" .aar)
  if [ ! -f "$d/.done" ] || [ "$f" -nt "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d" "$t/test-classes"
    unzip -qo "$f" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -x 'META-INF/*' -d "$t/test-classes"
    touch "$d/.done"
  fi
done
asset_args=()
[ -d src/main/assets ] && asset_args=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  "${asset_args[@]}" --extra-packages "$packages" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.brivanix.weather.weatherproject
PROPS
# The AIDL interface other apps bind to (parcelable declarations generate nothing).
mkdir -p "$t/generated-sources/aidl"
find src/main/aidl -name '*.aidl' -exec aidl --lang=java -Isrc/main/aidl -o "$t/generated-sources/aidl" {} +
