#!/bin/sh
# Unpacks the AARs that the root pom copied into $1, makes their values readable by Debian's aapt v1,
# and merges every classes.jar (and libs/*.jar) with the plain jars there into $1/android-libs.jar.
set -e
cd "$1"
rm -rf classes && mkdir classes
for f in *.aar; do
  d=${f%.aar}
  rm -rf "$d" && mkdir "$d" && (cd "$d" && unzip -qo "../$f")
  # aapt v1 refuses <id name="x"/> and attr formats on android: attrs
  find "$d" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr) format="[^"]*" (name="android:[^"]*")#\1 \2#g' \
    -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' {} +
  for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$j" ]; then (cd classes && unzip -qo "../$j"); fi; done
done
for j in *.jar; do if [ "$j" != android-libs.jar ]; then (cd classes && unzip -qo "../$j"); fi; done
rm -f android-libs.jar && (cd classes && jar cfM ../android-libs.jar .)
