#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that maven-dependency-plugin copied to
# target/aar, puts their classes on the class path, builds R and the resource table with aapt,
# writes Robolectric's test_config.properties, and builds the SecurityCheck JNI library.
set -euo pipefail
cd "$(dirname "$0")"
T=target
mkdir -p $T/classes $T/generated-sources/r $T/test-config/com/android/tools $T/native

res_args=()
packages="com.meltezo.base:com.meltezo.chbrowser.feed:com.meltezo.chbrowser.home:com.meltezo.chbrowser.landing"
packages="$packages:com.meltezo.chbrowser.search:com.meltezo.commonbusiness:com.meltezo.model:com.meltezo.ui:com.meltezo.widget"
for aar in $T/aar/*.aar; do
    dir="${aar%.aar}"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        (cd "$dir" && jar xf "../$(basename "$aar")")
        if [ -f "$dir/classes.jar" ]; then
            (cd $T/classes && jar xf "../../$dir/classes.jar")
        fi
    fi
    if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -n "$pkg" ]; then packages="$packages:$pkg"; fi
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
    --extra-packages "$packages" -F $T/resources.ap_

top=$(pwd)
cat > $T/test-config/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_resources=$top/src/main/res
android_merged_assets=$top/src/main/assets
android_resource_apk=$top/$T/resources.ap_
android_custom_package=com.meltezo.chbrowser
EOF

# SecurityCheck's native library, found through java.library.path
java_home=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
    -o $T/native/libSecurityCheck.so src/main/c/SecurityCheck.c
