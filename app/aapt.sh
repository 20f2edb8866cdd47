#!/usr/bin/env bash
# Links src/main/res with every unpacked AAR's res against Debian's framework-res.apk: writes R for the app,
# for com.norvirex.dcl and for each library package into $3, and the resource package (with src/main/assets) that
# Robolectric loads to $4.
set -euo pipefail
root="$1"; aars="$2"; gen="$3"; apk="$4"
args=(); pkgs="com.norvirex.dcl"
for d in "$aars"/*/; do
  m="$d/AndroidManifest.xml"
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && args+=(-S "$d/res") || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
mkdir -p "$gen" "$(dirname "$apk")"
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" -A "$root/src/main/assets" "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$apk" --extra-packages "$pkgs"
