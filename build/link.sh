#!/usr/bin/env bash
# Unpacks the libraries that pom.xml copied (AAR classes and jars into the class output), then links the app's
# and the AARs' resources with Debian's aapt into R classes and a resource package for Robolectric.
set -euo pipefail
T=$1; B=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/aar" "$T/generated-sources/r"
res=(); pkgs=()
for f in "$T"/libs/*.aar; do
  d="$T/aar/$(basename "$f" .aar)"
  rm -rf "$d"; unzip -q -o "$f" 'classes.jar' 'libs/*' 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || true
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -x 'META-INF/*' 2>/dev/null -d "$T/classes"; done
  if [ -d "$d/res" ]; then
    # this aapt wants <item type="id"> where newer AARs write <id>
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$d/res"); pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
for j in "$T"/libs/*.jar; do unzip -q -o "$j" -x 'META-INF/*' 2>/dev/null -d "$T/classes"; done
for f in "$T"/testlibs/*.aar; do unzip -p "$f" classes.jar > "$T/monitor.jar"; unzip -q -o "$T/monitor.jar" -x 'META-INF/*' 2>/dev/null -d "$T/test-classes"; done
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$T/app.ap_"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.evlera.epllivescores\n' \
  "$B/src/main/AndroidManifest.xml" "$T/app.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
