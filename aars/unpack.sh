#!/usr/bin/env bash
# Unpacks each AAR copied to $1/aar into $1/unpacked/<name> and merges its classes into $1/classes.
set -euo pipefail
t="$1"
mkdir -p "$t/unpacked" "$t/classes"
for aar in "$t"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  d="$t/unpacked/$name"
  [ -d "$d" ] && [ "$d" -nt "$aar" ] && continue
  rm -rf "$d"; mkdir -p "$d"
  unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes" -x 'META-INF/*'
done
exit 0
