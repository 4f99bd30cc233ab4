#!/usr/bin/env bash
# Puts the AARs' classes on the class path, makes R with Debian's aapt and writes Robolectric's test config.
set -euo pipefail
base="$1"
target="$base/target"
fw=/usr/share/android-framework-res/framework-res.apk
work="$target/aar/unpacked"
rm -rf "$work" "$target/generated-sources/r"
mkdir -p "$work" "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/android"

declare -A main_aar=()
for f in "$target"/aar/main/*.aar; do [ -e "$f" ] && main_aar[$(basename "$f")]=1; done

res_args=()
pkgs=()
for aar in "$target"/aar/all/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$work/$name"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -n "${main_aar[$name.aar]:-}" ]; then out="$target/classes"; else out="$target/test-classes"; fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qq -o "$jar" -d "$out" -x 'META-INF/*' 2>/dev/null || true
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done

# androidx.core 1.9 uses android:lStar, which Debian's framework-res.apk lacks
aapt package -f -x -M "$base/build-tools/framework-extra/AndroidManifest.xml" -S "$base/build-tools/framework-extra/res" \
    -F "$target/android/framework-extra.apk"

module_pkgs=$(grep -v '^#' "$base/build-tools/r-packages.txt" | tr '\n' ':' | sed 's/:$//')
extra=$(IFS=:; echo "${pkgs[*]}"):$module_pkgs

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
    -A "$base/src/main/assets" -I "$fw" -I "$target/android/framework-extra.apk" -J "$target/generated-sources/r" \
    --extra-packages "$extra" -F "$target/android/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/android/resources.ap_
android_custom_package=com.zenbefen.android.factory
PROPS

# The sources in the build: every file of src/main/java that is not on the pom's list of files left out,
# linked into one tree (javac and kotlinc both read it).
tree="$target/src-in-build"
rm -rf "$tree"
excluded=$(sed -n 's:.*<exclude>\(.*\)</exclude>.*:\1:p' "$base/pom.xml")
(cd "$base/src/main/java" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's:^\./::') | while read -r f; do
    if ! grep -qxF "$f" <<<"$excluded"; then
        mkdir -p "$tree/$(dirname "$f")"
        ln -s "$base/src/main/java/$f" "$tree/$f"
    fi
done
mkdir -p "$tree"
