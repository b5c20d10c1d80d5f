#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes on the class path and
# compiles the resources with Debian's aapt into R (app and library packages) and target/app.ap_.
set -e
t=target; rm -rf $t/aars; mkdir -p $t/aars $t/generated-sources/r $t/classes $t/test-classes
res=(); pk=()
for a in $t/aar/*.aar; do
  d=$t/aars/$(basename $a .aar); mkdir -p $d; unzip -qo $a -d $d
  case $d in */androidx.test*) out=$t/test-classes;; *) out=$t/classes;; esac
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $out
  [ -d $d/res ] && res+=(-S $d/res)
  [ -s $d/R.txt ] && pk+=($(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2))
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  --extra-packages $(IFS=:; echo "${pk[*]}") -F $t/app.ap_
