#!/usr/bin/env bash
# Android resources without the Android Gradle Plugin: unpack the AARs Maven copied, compile every
# library's res and src/main/res with Debian's aapt2 against the API 29 framework-res.apk, keep
# every id of the committed R.java (--stable-ids, checked after the link), generate the library
# R classes (--extra-packages) and point Robolectric at the linked resources.
# Usage: resources.sh <basedir> <builddir> <android-all jar>
set -euo pipefail
BASE=${1:?basedir}; TARGET=${2:?builddir}; ANDROID_ALL=${3:?android-all jar}
FRAMEWORK=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
APP_PKG=com.zenderen.app
HERE=$(cd "$(dirname "$0")" && pwd)
command -v aapt2 >/dev/null || { echo "aapt2 missing: apt-get install aapt android-framework-res" >&2; exit 1; }
AARS=$TARGET/aar/main-exploded
python3 "$HERE/unpack-aars.py" "$TARGET/aar/main" "$AARS" "$TARGET/classes"
python3 "$HERE/unpack-aars.py" "$TARGET/aar/test" "$TARGET/aar/test-exploded" "$TARGET/test-classes"
WORK=$TARGET/aapt2
GEN=$TARGET/generated-sources/aapt
rm -rf "$WORK" "$GEN"; mkdir -p "$WORK/flat" "$WORK/res" "$GEN"

# 1. library res, made linkable against API 29, one flat zip per AAR
aapt2 dump resources "$FRAMEWORK" | grep -oE '^ *resource 0x0101[0-9a-f]{4} attr/[A-Za-z0-9_]+' \
  | sed 's|.*attr/||' | sort -u > "$WORK/framework-attrs.txt"
: > "$WORK/removed-attrs.txt"
libs=(); pkgs=()
for d in $(ls -d "$AARS"/*/ | sort); do
  name=$(basename "$d")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && pkgs+=("$pkg")
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  python3 "$HERE/sanitize-res.py" "$d/res" "$WORK/res/$name" "$WORK/framework-attrs.txt" "$WORK/removed-attrs.txt"
  aapt2 compile --dir "$WORK/res/$name" -o "$WORK/flat/$name.zip"
  libs+=(-R "$WORK/flat/$name.zip")
done

# 2. the app's res
aapt2 compile --dir "$BASE/src/main/res" -o "$WORK/flat/app.zip"

# 3. link, libraries as overlays and the app last, with the committed ids pinned
python3 "$HERE/stable-ids.py" "$BASE/src/main/java/${APP_PKG//.//}/R.java" "$BASE/src/main/res" "$APP_PKG" > "$WORK/stable-ids.txt"
aapt2 link -o "$WORK/resources.ap_" -I "$FRAMEWORK" \
  --manifest "$BASE/src/main/AndroidManifest.xml" \
  --auto-add-overlay "${libs[@]}" -R "$WORK/flat/app.zip" \
  --stable-ids "$WORK/stable-ids.txt" --emit-ids "$WORK/emitted-ids.txt" \
  --java "$GEN" --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)" --non-final-ids
python3 "$HERE/patch-r.py" "$WORK/removed-attrs.txt" "$ANDROID_ALL" $(find "$GEN" -name R.java)
# the committed R.java is the app's R
rm -f "$GEN/${APP_PKG//.//}/R.java"
python3 "$HERE/stable-ids.py" --check "$WORK/stable-ids.txt" "$WORK/emitted-ids.txt"

# 4. Robolectric reads /com/android/tools/test_config.properties from the test class path
mkdir -p "$TARGET/test-classes/com/android/tools"
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$WORK/resources.ap_
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_custom_package=$APP_PKG
PROPS
