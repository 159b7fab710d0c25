#!/usr/bin/env bash
# Build step (generate-sources): puts the AARs' classes on the class path (target/classes),
# then has Debian's aapt make R for the app, the AARs and the packages named in r.packages,
# and package the resources for Robolectric (target/resources.ap_).
set -eu
target=$1; extra=$2
aar=$target/aar; mkdir -p "$target/classes" "$target/generated-sources/r"
res=(-S src/main/res); pkgs=$extra
# R packages the code uses: imported ones, and a file's own package where it uses R unimported;
# packages whose R.java stands in the tree already are left to it
tree_r=$(find src/main/java stubs -name R.java 2>/dev/null | xargs -r grep -h '^package' | sed 's/package \(.*\);.*/\1/')
used=$( { grep -rhoE '^import [a-zA-Z0-9_.]+\.R(;|[[:space:]]|$)' src/main/java stubs 2>/dev/null | sed -E 's/import ([a-zA-Z0-9_.]+)\.R.*/\1/'
  grep -rlE '(^|[^.a-zA-Z0-9_])R\.[a-z]+\.' src/main/java stubs 2>/dev/null | xargs -r grep -LE '^import [a-zA-Z0-9_.]+\.R(;|[[:space:]]|$)' | xargs -r grep -h '^package' | sed -E 's/package ([a-zA-Z0-9_.]+).*/\1/'; } | sort -u || true)
for p in $used; do
  [ "$p" = com.garreza.beautyplus ] || grep -qx "$p" <<<"$tree_r" || pkgs=$pkgs:$p
done
for f in "$aar"/*.aar; do
  d=${f%.aar}/
  if [ "$f" -nt "$d" ]; then
    rm -rf "$d"; unzip -qo "$f" 'classes.jar' 'libs/*' 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || true
    # aapt 1 knows no <id> tag
    [ -d "$d"res ] && find "$d"res -name '*.xml' -path '*/values*' -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
  fi
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$target/classes"
  done
  if [ -d "$d"res ] && [ -n "$(ls -A "$d"res)" ]; then
    res+=(-S "${d}res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -1)
    pkgs=$pkgs:$pkg
  fi
done
args=(package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}"
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r"
  --extra-packages "$pkgs" -F "$target/resources.ap_")
[ -d src/main/assets ] && args+=(-A src/main/assets)
aapt "${args[@]}"
