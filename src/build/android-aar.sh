#!/usr/bin/env bash
# Called by Maven in generate-sources (see pom.xml). For the AARs Maven resolved (direct + transitive):
#  - unzips classes.jar (+ libs/*.jar) into target/classes (test-only AARs into target/test-classes),
#  - runs aapt v1 over the app's res + every AAR's res -> R.java of the app, resources APK, full R.txt,
#  - writes each library's R.java (only the symbols of its own R.txt, ids taken from the full R.txt),
#  - writes Robolectric's com/android/tools/test_config.properties.
# AARs built against android.support (SmartRefreshLayout, android-crop) go through Jetify.java first.
# Args: <target dir> <app package> <AndroidManifest.xml> <res dir> <framework-res.apk>
# Needs: aapt, unzip (apt-get install aapt android-framework-res unzip).
set -euo pipefail
TARGET=$1 PACKAGE=$2 MANIFEST=$3 RES=$4 FRAMEWORK=$5
AAR=$TARGET/aar GEN=$TARGET/generated-sources/r APK=$TARGET/resources.ap_
for tool in aapt unzip; do
  command -v $tool >/dev/null || { echo "$tool missing: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

RES_ARGS=() LIBS=() n=0
# $1: ':'-separated AAR list written by dependency:build-classpath (Maven's resolution order),
# $2: class output dir, $3: "res" to also take resources
unpack() {
  local list=() aar d j
  IFS=: read -r -a list < "$1" || true
  mkdir -p "$2"
  for aar in "${list[@]}"; do
    n=$((n + 1)); d=$AAR/$(printf %03d $n)-$(basename "$aar" .aar)
    # built against the old support library: rewrite classes and resources to AndroidX first
    case $(basename "$aar") in refresh-*|android-crop-*)
      mkdir -p "$AAR/jetified"
      java -cp "$AAR/jetifier/*" "$(dirname "$0")/Jetify.java" "$aar" "$AAR/jetified/$(basename "$aar")"
      aar=$AAR/jetified/$(basename "$aar");;
    esac
    rm -rf "$d"
    # exit code 11 = a pattern matched nothing (an AAR without res/, libs/ or R.txt)
    unzip -qqo "$aar" classes.jar 'libs/*.jar' 'res/*' 'assets/*' AndroidManifest.xml R.txt -d "$d" 2>/dev/null || [ $? -eq 11 ]
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      # (a module-info.class in target/classes would switch javac/surefire to the module path)
      if [ -f "$j" ]; then unzip -qqo "$j" -x module-info.class 'META-INF/versions/*' -d "$2" 2>/dev/null || [ $? -eq 11 ]; fi
    done
    [ "$3" = res ] || continue
    LIBS+=("$d")
    [ -d "$d/res" ] || continue
    RES_ARGS+=(-S "$d/res")
    # framework-res.apk is API 29: drop res dirs qualified for API 30+ (they use newer android: symbols)
    find "$d/res" -maxdepth 1 -type d -regextype egrep -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?' \
      -printf "aapt: dropping %P of $(basename "$d")\n" -exec rm -rf {} +
    # aapt2-only syntax that aapt v1 rejects
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
      -e 's#<dimen name="([^"]*)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
    # aapt v1 cannot resolve a forward "@id/x": turn references into "@+id/x"
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  done
}
unpack "$AAR/main.txt" "$TARGET/classes" res
# classes that stubs/java replaces with the older API the app calls (QMUI 2.0.1 changed its webview bridge)
rm -f "$TARGET"/classes/com/qmuiteam/qmui/widget/webview/{QMUIWebViewBridgeHandler*,QMUIBridgeWebViewClient}.class
unpack "$AAR/test.txt" "$TARGET/test-classes" classes-only

# package="..." of an AAR's manifest
pkg() { grep -o '[[:space:]]package="[^"]*"' "$1/AndroidManifest.xml" 2>/dev/null | head -1 | cut -d'"' -f2 || true; }
# AARs without R.txt get a full R class from aapt (--extra-packages)
# and so do the packages whose in-source or stand-in code uses its own R over the app's resources
EXTRA=$( (for d in "${LIBS[@]}"; do [ -f "$d/R.txt" ] || pkg "$d"; done; echo io.rong.imkit; echo com.wildma.pictureselector) \
  | { grep -vx "$PACKAGE" || true; } | sort -u | paste -sd: -)

rm -rf "$GEN"; mkdir -p "$GEN"
# the app's assets, then every AAR's (first wins)
rm -rf "$AAR/assets"; mkdir -p "$AAR/assets"
for d in "$(dirname "$RES")" "${LIBS[@]}"; do
  if [ -d "$d/assets" ]; then cp -rn "$d/assets/." "$AAR/assets/"; fi
done
ASSETS=(-A "$AAR/assets")
# -S order = precedence (first wins): the app's res, then the AARs in Maven's order
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$FRAMEWORK" -S "$RES" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  ${EXTRA:+--extra-packages "$EXTRA"} --output-text-symbols "$AAR" -J "$GEN" -F "$APK"

# One R class per library package, holding the symbols of its R.txt with the final ids.
nr=0
for d in "${LIBS[@]}"; do
  p=$(pkg "$d")
  [ -s "$d/R.txt" ] && [ -n "$p" ] && [ "$p" != "$PACKAGE" ] || continue
  mkdir -p "$GEN/${p//.//}"
  [ -f "$GEN/${p//.//}/R.java" ] && continue   # same package in two AARs: first one wins
  awk -v pkg="$p" '
    FNR == NR { want[$2 " " $3] = 1; next }            # the library R.txt: "int[] styleable Foo { .. }"
    !(($2 " " $3) in want) { next }                     # the full R.txt written by aapt
    { t = $2; if (!(t in body)) order[++nt] = t
      if ($1 == "int[]") { v = $0; sub(/^[^{]*\{/, "", v); sub(/\}.*/, "", v); gsub(/ /, "", v)
                           line = "int[] " $3 " = {" v "};" }
      else line = "int " $3 " = " $4 ";"
      body[t] = body[t] "    public static final " line "\n" }
    END { printf "package %s;\n\npublic final class R {\n", pkg
          for (i = 1; i <= nt; i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
          print "}" }' "$d/R.txt" "$AAR/R.txt" > "$GEN/${p//.//}/R.java"
  nr=$((nr + 1))
done

mkdir -p "$TARGET/test-classes/com/android/tools"
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$PACKAGE
PROPS
echo "aapt: $((${#RES_ARGS[@]} / 2)) AAR res dirs; R classes: $PACKAGE, $nr libraries from R.txt${EXTRA:+, full R for $EXTRA}"
