#!/bin/sh
# Android build step run by Maven (generate-sources): unpacks the classes of every AAR on the
# class path into target/classes and builds R.java and target/resources.ap_ with aapt from
# src/main/res and the AARs' resources.
set -e
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
out=target
mkdir -p $out/aar $out/classes $out/generated-sources/r
res=""
packages="com.eldetec.android.geek"
for aar in $(tr ':' '\n' < $out/classpath.txt | grep '\.aar$'); do
    dir=$out/aar/$(basename "$aar" .aar)
    if [ ! -f "$dir/AndroidManifest.xml" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
    fi
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $out/classes
    [ -d "$dir/res" ] && res="$res -S $dir/res"
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$package" ] && packages="$packages:$package"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I "$framework" -J $out/generated-sources/r --extra-packages "$packages" -F $out/resources.ap_
