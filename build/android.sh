#!/usr/bin/env bash
# Android build step, run by exec-maven-plugin (generate-sources) from the project base directory.
# Needs Debian's aapt (aapt2) and android-framework-res. Input: target/aars/*.aar (maven-dependency-plugin).
set -euo pipefail
PKG=com.app.zonacourse
FW=/usr/share/android-framework-res/framework-res.apk
T=target RES=src/main/res MANIFEST=src/main/AndroidManifest.xml APP_R=src/main/java/${PKG//.//}/R.java
rm -rf $T/aar $T/classes $T/res-flat $T/generated-sources/r $T/generated-sources/viewbinding
mkdir -p $T/aar $T/res-flat $T/generated-sources/r $T/classes $T/test-classes/com/android/tools

# unzip comes with the machine image; without it the JDK's jar stands in (slower: one JVM per archive)
command -v unzip >/dev/null || unzip() { mkdir -p "$4" && (cd "$4" && jar xf "$OLDPWD/$2"); }  # unzip -qo FILE -d DIR

# 1. Unpack each AAR; its classes.jar (and libs/*.jar) go into target/classes, seen by kotlinc, javac and tests.
for a in $T/aars/*.aar; do
  d=$T/aar/$(basename $a .aar)
  unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $T/classes; done
done
rm -rf $T/aars   # copy-dependencies refills it on every build, so no stale AAR survives a version change

# 2. Stable ids from the committed R.java (R.java writes '.' as '_': take real names from res/values*).
grep -rhoE 'name="[^"]+"' $RES/values*/ | cut -d'"' -f2 | sort -u > $T/res-names.txt
awk -v pkg=$PKG '
  FNR==NR { m=$0; gsub(/[.:-]/, "_", m); real[m]=$0; next }
  $4=="class" { type=$5 }
  $3=="int" && $6 ~ /^0x/ { n=$4; if (n in real) n=real[n]; v=$6; sub(/;/, "", v); print pkg ":" type "/" n " = " v }
' $T/res-names.txt $APP_R > $T/stable-ids.txt

# 3. Compile and link app res over all library res into one resource APK; R.txt lists every final id.
libs=()
for d in $T/aar/*/; do
  [ -d $d/res ] || continue
  rm -rf $d/res/*-v3[0-9]   # API 30+ qualifiers may name framework resources missing from API-29 framework-res
  aapt2 compile --dir $d/res -o $T/res-flat/$(basename $d).zip
  libs+=($T/res-flat/$(basename $d).zip)
done
aapt2 compile --dir $RES -o $T/res-flat/app.zip
aapt2 link -o $T/resources.ap_ -I $FW --manifest $MANIFEST --stable-ids $T/stable-ids.txt \
  --auto-add-overlay "${libs[@]}" -R $T/res-flat/app.zip --output-text-symbols $T/R.txt
# aapt2 ignores a stable id whose name matches nothing: check the committed ids really hold.
awk 'FNR==NR { id[$2" "$3]=$4; next }
     $4=="class" { type=$5 }
     $3=="int" && $6 ~ /^0x/ { v=$6; sub(/;/, "", v); k=type" "$4
                               if ((k in id) && id[k] != v) { print "R.java: " k " is " v ", resource table: " id[k]; bad=1 } }
     END { exit bad }' $T/R.txt $APP_R

# 4. A non-final R class per library package, holding the symbols of its own R.txt with the final ids.
#    The app's R is the committed one; nothing is generated for it.
for d in $T/aar/*/; do
  [ -s $d/R.txt ] || continue
  p=$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | head -1 | cut -d'"' -f2)
  mkdir -p $T/generated-sources/r/${p//.//}
  awk -v pkg=$p '
    FNR==NR { full[$2" "$3]=$0; next }
    ($2" "$3) in full { $0=full[$2" "$3]; v=$0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v)
                        body[$2]=body[$2] "    public static " $1 " " $3 " = " v ";\n" }
    END { print "package " pkg ";\npublic final class R {"
          for (t in body) print "  public static final class " t " {\n" body[t] "  }"
          print "}" }' $T/R.txt $d/R.txt > $T/generated-sources/r/${p//.//}/R.java
done

# 5. Point Robolectric (binary resources) at the APK and the manifest.
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/$MANIFEST
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$PKG
EOF

# 6. ViewBinding classes from res/layout.
java build/ViewBindingGen.java $RES/layout $T/generated-sources/viewbinding $PKG
