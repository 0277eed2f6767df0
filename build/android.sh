#!/usr/bin/env bash
# Build step called by Maven (generate-sources): unpacks the AARs that the dependency plugin copied
# into target/aar (their classes onto the class path; the test-only androidx.test ones into
# test-classes), then has Debian's aapt make R.java for the app and each library package, and the
# resource package (target/members.ap_) that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
framework=$1
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r
res=()
pkgs=()
for aar in $t/aar/*.aar; do
  name=$(basename "$aar" .aar)
  d=$t/aar/$name
  [ -d "$d" ] || unzip -qo "$aar" -d "$d"
  case $name in androidx.*) out=$t/test-classes ;; *) out=$t/classes ;; esac
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  case $name in androidx.*) continue ;; esac
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${res[@]}" -A src/main/assets -J $t/generated-sources/r \
  --extra-packages "$extra" -F $t/members.ap_
