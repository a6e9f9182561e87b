#!/usr/bin/env bash
# Android side of the Maven build (run by exec-maven-plugin in generate-sources):
# unpacks the AARs that maven-dependency-plugin copied to target/aars (classes into target/classes or
# target/test-classes), compiles the app's resources with the AARs' resources by Debian's aapt into
# target/resources.ap_ and one R.java per package, and builds the empty host libsqlcipher.so that
# the SQLCipher stand-in in stubs/ needs for System.loadLibrary.
set -euo pipefail
T=target
X=$T/aar
GEN=$T/generated-sources/r
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $X $T/classes $T/test-classes $T/native $T/assets
for scope in compile test; do
    dest=$T/classes
    [ $scope = test ] && dest=$T/test-classes
    for f in $T/aars/$scope/*.aar; do
        [ -e "$f" ] || continue
        d=$X/$(basename "$f" .aar)
        [ -e "$d/.done" ] && continue
        rm -rf "$d"; mkdir -p "$d"
        unzip -qo "$f" -d "$d"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$j" ] && unzip -qqo "$j" -d $dest
        done
        if [ -d "$d/res" ]; then
            find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
                -e 's#<id name="([^"]*)"[[:space:]]*/>#<item name="\1" type="id"/>#g' \
                -e 's#<attr name="android:lStar"[[:space:]]*/>##g' {} +
        fi
        touch "$d/.done"
    done
done
res=(-S src/main/res)
for d in $X/*/res; do
    [ -n "$(ls -A "$d")" ] && res+=(-S "$d")
done
rm -rf $GEN; mkdir -p $GEN
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I $FW \
    -F $T/resources.ap_ -J $GEN -m
app=$GEN/com/cybetra/defter/R.java
for m in $X/*/AndroidManifest.xml; do
    [ -s "$(dirname "$m")/R.txt" ] || continue
    pkg=$(grep -o 'package="[^"]*"' "$m" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && [ "$pkg" != com.cybetra.defter ] || continue
    mkdir -p $GEN/${pkg//.//}
    sed "s/^package com.cybetra.defter;/package $pkg;/" $app > $GEN/${pkg//.//}/R.java
done
[ -f $T/native/libsqlcipher.so ] || cc -shared -fPIC -x c /dev/null -o $T/native/libsqlcipher.so
