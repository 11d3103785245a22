#!/usr/bin/env bash
# Resources step: Debian's aapt turns src/main/AndroidManifest.xml, src/main/res and the support AARs' res/
# into R.java (target/generated-sources/r) and the resource package that Robolectric loads; the AARs'
# classes.jar go on the class path (the app's into target/classes, the test-only ones into target/test-classes).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res_args=()
packages=()
for file in "$T"/aar-files/*.aar; do
  aar="$T/aars/$(basename "$file" .aar)/"
  [ -d "$aar" ] || { mkdir -p "$aar" && unzip -qo "$file" -d "$aar"; }
  case "$aar" in
    *monitor*/|*espresso*/) dest="$T/test-classes" ;;
    *) dest="$T/classes" ;;
  esac
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$dest"; fi
  done
  if [ "$dest" = "$T/classes" ] && [ -f "${aar}AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${aar}AndroidManifest.xml" | head -n 1)
    if [ -n "$pkg" ]; then packages+=("$pkg"); fi
    if [ -d "${aar}res" ] && [ -n "$(ls -A "${aar}res")" ]; then res_args+=(-S "${aar}res"); fi
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
# the R classes the Qupai pieces import
packages+=(com.duanqu.qupai.compose com.duanqu.qupainilui com.example.importsdk)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$extra"
root=$(pwd)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_resource_apk=$root/$T/resources.ap_
android_custom_package=com.example.cloudvideo
PROPS
