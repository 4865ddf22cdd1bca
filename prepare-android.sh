#!/usr/bin/env bash
# Build step of pom.xml (generate-sources): puts the AARs' classes on the class path and makes R
# and the resources package with Debian's aapt.
#   $1 target dir, $2 app manifest, $3 framework-res.apk
# AARs come from target/aars (copy-dependencies, file names prefixed with the group id).
set -euo pipefail
target=$1 manifest=$2 framework=$3
base=$(cd "$(dirname "$0")" && pwd)
aars=$target/aar
rm -rf "$aars" "$target/generated-sources/r"
mkdir -p "$aars" "$target/classes" "$target/generated-sources/r"
res_args=() packages=com.ralrorex.base:com.ralrorex.res
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$aars/$name
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$target/classes"; fi
  done
  # The old support library lends its classes only: its res clashes with androidx's.
  case $name in com.android.support.*) continue ;; esac
  if [ -d "$dir/res" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages=$packages:$pkg
  fi
done

rm -f "$target/classes/META-INF/MANIFEST.MF"

# What the Android 10 era aapt rejects, rewritten to what it reads.
for dir in "$aars"/*/res; do
  rm -rf "$dir"/*-v3[0-9]*
  find "$dir" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g' \
    -e 's#<dimen name="([^"]*)">([^<]*%)</dimen>#<item type="dimen" name="\1">\2</item>#g' \
    -e '/<attr name="android:lStar"[^>]*\/>/d'
  find "$dir" -path '*/layout*' -name '*.xml' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
done

aapt package -f -m --auto-add-overlay --non-constant-id -M "$manifest" \
  -S "$base/src/main/res" "${res_args[@]}" -I "$framework" \
  --extra-packages "$packages" -J "$target/generated-sources/r" -F "$target/resources.ap_"

# androidx.core reads ColorStateListItem_android_lStar, whose attribute aapt does not know.
grep -rl 'ColorStateListItem_lStar' "$target/generated-sources/r" | while read -r r; do
  sed -i -E 's#(public static int ColorStateListItem_lStar = ([0-9]+);)#\1 public static int ColorStateListItem_android_lStar = \2;#' "$r"
done
