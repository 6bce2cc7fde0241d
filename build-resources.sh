#!/usr/bin/env bash
# Run by Maven before the tests: packages the manifest and src/main/res with Debian's aapt into
# target/app.apk, each resource at the id that R.java gives it, and takes the classes of
# androidx.test:monitor (an AAR, given as $1) out for the test class path.
set -e
mkdir -p target/public/values target/monitor
awk 'BEGIN { print "<resources>" }
  / class / { type = $5 }
  / int / { split($4, f, /[=;]/); name = f[1]; if (type == "style") gsub("_", ".", name)
    printf "  <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", type, name, f[2] }
  END { print "</resources>" }' src/main/java/com/norrelia/app/R.java >target/public/values/public.xml
aapt package -f -M src/main/AndroidManifest.xml -S src/main/res -S target/public --auto-add-overlay \
  -I /usr/share/android-framework-res/framework-res.apk -F target/app.apk
cd target/monitor && jar xf "$1" classes.jar
