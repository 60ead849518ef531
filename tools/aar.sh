#!/usr/bin/env bash
# Build step run by Maven at generate-sources: puts the classes of each AAR on the class path
# (target/classes) and builds R and the resource package with Debian's aapt from the app's
# resources and those of the AARs; Robolectric reads them through test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
target=${1:-target}
aars=$target/aar
gen=$target/generated-sources/r
mkdir -p "$target/classes/com/android/tools" "$gen"
res_args=()
packages=()
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  [ "$aar" -nt "$dir" ] && { rm -rf "$dir"; unzip -qo "$aar" -d "$dir"; }
  [ -f "$dir/classes.jar" ] && { unzip -qo "$dir/classes.jar" -d "$target/classes" || [ $? = 11 ]; }
  for jar in "$dir"/libs/*.jar; do
    case "$jar" in *'*'*|*/r-classes.jar) continue ;; esac
    unzip -qo "$jar" -d "$target/classes" || [ $? = 11 ]
  done
  # androidx resources clash with the support library's; only their classes are used
  case "$dir" in */androidx.*) continue ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" --extra-packages "$extra" -F "$target/resources.ap_"
abs=$(cd "$target" && pwd)
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$abs/resources.ap_
android_custom_package=com.mivonor.lylx.app
PROPS
