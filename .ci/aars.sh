#!/usr/bin/env bash
# Fetches the libraries named in aars.xml and merges their classes (an aar's classes.jar) into
# .build/android-libs.jar and .build/android-test-libs.jar, for pom.xml to use.
set -euo pipefail
cd "$(dirname "$0")/.."
out=.build
[ -f $out/android-libs.jar ] && [ -f $out/android-test-libs.jar ] && [ $out/android-libs.jar -nt aars.xml ] && exit 0
rm -rf $out && mkdir -p $out
mvn -q -B -f aars.xml generate-resources
merge() {  # merge <jar> <files...>
    local jar=$1 dir; shift
    dir=$(mktemp -d)
    for f in "$@"; do
        case $f in
            *.aar) unzip -qq -o -p "$f" classes.jar > "$dir/c.jar" && (cd "$dir" && unzip -qq -o c.jar && rm c.jar) ;;
            *.jar) (cd "$dir" && unzip -qq -o "$OLDPWD/$f") ;;
        esac
    done
    rm -f "$dir"/META-INF/MANIFEST.MF "$dir"/META-INF/*.SF "$dir"/META-INF/*.RSA
    (cd "$dir" && jar cf "$OLDPWD/$jar" .)
    rm -rf "$dir"
}
merge $out/android-libs.jar $out/runtime/*
merge $out/android-test-libs.jar $out/test/*
# The resources whose R classes the libraries' code reads (aapt makes their R classes too). Debian's
# aapt can't read `<id name="x"/>` nor android:lStar: the copies say `<item type="id" .../>` and
# leave lStar out.
for lib in work-runtime activity core customview-poolingcontainer foundation-android lifecycle-runtime-android \
        lifecycle-viewmodel-android material3-android savedstate startup-runtime ui-android ui-graphics-android; do
    mkdir -p $out/res/$lib && unzip -qq -o $out/runtime/$lib-[0-9]*.aar 'res/*' -d $out/res/$lib
done
find $out/res -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' -e '/android:lStar/d' {} +
