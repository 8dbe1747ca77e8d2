#!/usr/bin/env bash
# Unpacks the AndroidX/Material AARs that Maven copied, puts their classes on the class path,
# builds the resource APK and the R classes with aapt, and writes Robolectric's test config.
set -euo pipefail
base=$1
target=$2
framework=/usr/share/android-framework-res/framework-res.apk

unpack() {
    local from=$1 classes=$2
    mkdir -p "$classes"
    for aar in "$from"/*.aar; do
        [ -e "$aar" ] || continue
        local name
        name=$(basename "$aar" .aar)
        local dir=$target/aar/$name
        if [ ! -d "$dir" ]; then
            mkdir -p "$dir"
            unzip -q -o "$aar" -d "$dir"
            for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
                if [ -e "$jar" ]; then unzip -q -o "$jar" -x 'META-INF/*' -d "$classes"; fi
            done
        fi
    done
}

unpack "$target/aars/main" "$target/classes"
mkdir -p "$target/test-classes"
for aar in "$target"/aars/test/*.aar; do
    if [ -e "$target/aars/main/$(basename "$aar")" ]; then rm -f "$aar"; fi
done
unpack "$target/aars/test" "$target/test-classes"

res_args=(-S "$base/src/main/res")
packages=com.sydato.android:com.sydato.ui:androidx.media
for aar in "$target"/aars/main/*.aar; do
    dir=$target/aar/$(basename "$aar" .aar)
    if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        if [ -n "$pkg" ]; then packages=$packages:$pkg; fi
    fi
done

rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
    -I "$framework" --extra-packages "$packages" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.sydato.apps.AWSSummit.android
EOF
