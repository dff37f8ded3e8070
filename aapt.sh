#!/usr/bin/env bash
# Compiles src/main/res and src/main/assets with Debian's aapt into the resource apk that
# Robolectric reads. Every resource that exists keeps the id the checked-in R.java gives it:
# a generated public.xml pins them (ids.xml declares every id). No second R is written.
# Usage: aapt.sh PROJECT_DIR BUILD_DIR FRAMEWORK_RES_APK
set -euo pipefail
base=$1; out=$2; framework=$3
res=$base/src/main/res
gen=$out/generated-res/values
mkdir -p "$gen"

exists() { # type name
  case $1 in
    id) return 0 ;;
    layout|anim|menu) [ -f "$res/$1/$2.xml" ] ;;
    drawable) compgen -G "$res/drawable*/$2.*" >/dev/null ;;
    attr) grep -qs "<attr name=\"$2\"" "$res"/values/*.xml ;;
    array) grep -qsE "<(string-|integer-)?array name=\"$2\"" "$res"/values/*.xml ;;
    *) grep -qs "<$1 name=\"$2\"" "$res"/values/*.xml ;;
  esac
}

{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  awk '/public static final class/ { type = $5 }
       type != "styleable" && /public static final int / { gsub(";", "", $7); print type, $5, $7 }' \
    "$base/src/main/java/com/xh/xinhe/R.java" |
  while read -r type name id; do
    if exists "$type" "$name"; then printf '  <public type="%s" name="%s" id="0x%08x"/>\n' "$type" "$name" "$id"; fi
  done
  echo '</resources>'
} > "$gen/public.xml"

{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  grep -o 'type="id" name="[^"]*"' "$gen/public.xml" | sed 's/.*name="\([^"]*\)"/  <item type="id" name="\1"\/>/'
  echo '</resources>'
} > "$gen/ids.xml"

rm -f "$out/resources.ap_"
aapt package -f --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -S "$res" -S "$out/generated-res" -A "$base/src/main/assets" \
  -I "$framework" -F "$out/resources.ap_"
[ -f "$out/resources.ap_" ]
