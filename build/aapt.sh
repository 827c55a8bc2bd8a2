#!/usr/bin/env bash
# Debian's aapt (v1) compiles the app's resources with every library's (unpacked by the libs module) into the
# resource package Robolectric loads, and writes R.java for the app, its media package and each library.
set -euo pipefail
root=$1 aars=$2 gen=$3 apk=$4
args=() pkgs=com.gallenex.mormont.hdmobile.media
for d in "$aars"/*/; do
    [ -d "$d/res" ] && args+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && pkgs="$pkgs:$pkg"
done
mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$root/src/main/AndroidManifest.xml" \
    -S "$root/src/main/res" "${args[@]}" -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$pkgs" -J "$gen" -F "$apk"
