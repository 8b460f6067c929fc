#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar (their classes into target/classes, androidx.test's
# into target/test-classes), then makes R and the resource table with Debian's aapt, and tells
# Robolectric where they are.
set -e
t=$PWD/target
rm -rf "$t/aars"
mkdir -p "$t/aars" "$t/classes" "$t/test-classes/com/android/tools" "$t/r"
res=() pkgs=()
for a in "$t"/aar/*.aar; do
    d=$t/aars/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    case $a in */monitor-*|*/espresso-*) out=$t/test-classes ;; *) out=$t/classes ;; esac
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out"
    if [ "$out" = "$t/classes" ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$t/r" -F "$t/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=global.sunsetphotoeditor
END
