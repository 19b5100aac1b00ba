#!/usr/bin/env bash
# Called by Maven (pom.xml, antrun). "main": unpack the AARs onto the class path and let aapt make R and
# target/resources.ap_; "test": unpack the test AARs into target/test-classes.
# Usage: android-build.sh main "<aar files>" <extra R packages> <framework-res.apk> | test "<aar files>"
set -e
mode=$1 files=$2
if [ "$mode" = test ]; then
  mkdir -p target/test-aar target/test-classes
  for f in $files; do
    d=target/test-aar/$(basename "$f" .aar)
    [ -d "$d" ] && continue
    unzip -qo "$f" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d target/test-classes
  done
  exit 0
fi
mkdir -p target/aar target/classes target/generated-sources/r src/main/assets
for f in $files; do
  # .../<group path>/<artifact>/<version>/<file>.aar -> target/aar/<group>.<artifact>
  vdir=$(dirname "$f"); adir=$(dirname "$vdir")
  art=$(basename "$adir")
  grp=$(dirname "$adir" | sed 's|.*/repository/||' | tr / .)
  d=target/aar/$grp.$art
  [ -d "$d" ] && continue
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -qo "$j" -d target/classes -x 'META-INF/*' || [ $? = 11 ]  # 11: the jar holds only META-INF
  done
done
packages=$3 res=()
[ -d stubs/res ] && res+=(-S stubs/res)  # resources of the library stand-ins
for d in target/aar/*; do
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && packages=$packages:$p
  [ -d "$d/res" ] && res+=(-S "$d/res")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$4" -S src/main/res "${res[@]}" \
  -A src/main/assets --extra-packages "$packages" -J target/generated-sources/r -F target/resources.ap_
