#!/usr/bin/env bash
# Unpacks the androidx AARs that Maven copied to target/aar-files, puts their classes on the class
# path (target/classes) and runs Debian's aapt over the app's and the AARs' resources: R for the app
# and every library package, and target/resources.ap_, which Robolectric loads.
# Usage: bash android-resources.sh <framework-res.apk>
set -euo pipefail
cd "$(dirname "$0")/target"
rm -rf aar generated-sources/r
mkdir -p aar classes generated-sources/r
res=()
packages=()
for file in aar-files/*.aar; do
    dir=aar/$(basename "$file" .aar)
    mkdir -p "$dir"
    unzip -qo "$file" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then
            unzip -qo "$jar" -d classes -x 'META-INF/*'
        fi
    done
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    if [ -d "$dir/res" ]; then
        # aapt 1 knows no <id> tag.
        find "$dir/res" -path '*/values*/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res+=(-S "$dir/res")
    fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -I "$1" -S ../src/main/res \
    "${res[@]}" --extra-packages "$(IFS=:; echo "${packages[*]}")" -J generated-sources/r -F resources.ap_
