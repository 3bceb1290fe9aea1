#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the classes of each AAR that Maven copied on the class path,
# runs Debian's aapt once over the app's and the AARs' resources (R for each package and target/resources.ap_),
# and writes the test_config.properties that Robolectric reads.
set -euo pipefail
AAPT=$1
FRAMEWORK=$2
cd "$(dirname "$0")/.."
T=$PWD/target
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/aar"
res=()
pkgs=()
unpack() { # aar, class output
    local d=$T/aar/$(basename "$1" .aar)
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$1" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -q -o "$j" -d "$2" -x 'META-INF/*' >/dev/null 2>&1 || true
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
}
for aar in "$T"/aars/*.aar; do unpack "$aar" "$T/classes"; done
for aar in "$T"/test-aars/*.aar; do [ -f "$aar" ] && unpack "$aar" "$T/test-classes"; done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
gen=$T/aapt-gen
rm -rf "$gen"; mkdir -p "$gen"
"$AAPT" package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    "${assets[@]}" -I "$FRAMEWORK" -J "$gen" -F "$T/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
# aapt's own Manifest.java stays off the source path: the project keeps its own.
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
(cd "$gen" && find . -name R.java -exec cp --parents {} "$T/generated-sources/r" \;)
pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=$pkg
PROPS
