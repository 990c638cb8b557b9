#!/usr/bin/env bash
# Run from a checkout (main or a worktree). Regenerates R (aapt), finds the largest set of
# src/main/java + stubs/java files that compile together, and rewrites pom.xml's exclude list.
# Errors of the last round (the files that still fail and why) are left in target/iter/errors.txt.
set -eu
here=$(cd "$(dirname "$0")" && pwd)
top=$(git rev-parse --show-toplevel); cd "$top"
mvn -B -q generate-sources dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test >/dev/null
tr ':' '\n' < target/cp.txt | grep -v '\.aar$' | tr '\n' ':' > target/cpjars.txt
rm -rf target/rcls; mkdir -p target/rcls target/iter
javac -nowarn -d target/rcls $(find target/generated-sources/aapt -name '*.java')
aarjars=$(ls target/aar/main/*/classes.jar target/aar/main/*/libs/*.jar 2>/dev/null | tr '\n' ':')
taarjars=$(ls target/aar/test/*/classes.jar target/aar/test/*/libs/*.jar 2>/dev/null | tr '\n' ':')
cp="${aarjars}target/rcls:$(cat target/cpjars.txt)"
find src/main/java stubs/java -name '*.java' 2>/dev/null | sort > target/iter/cur.txt
for i in $(seq 1 40); do
  rm -rf target/iter/out; mkdir -p target/iter/out
  javac -nowarn -Xmaxerrs 1000000 -proc:none -encoding UTF-8 -d target/iter/out -cp "$cp" @target/iter/cur.txt > target/iter/err.txt 2>&1 || true
  grep -oE '^[^ ]+\.java:[0-9]+: error' target/iter/err.txt | sed 's/:[0-9]*: error//' | sort -u > target/iter/bad.txt || true
  if [ "$i" = 1 ]; then cp target/iter/err.txt target/iter/errors.txt; fi
  n=$(wc -l < target/iter/bad.txt)
  echo "round $i: $(wc -l < target/iter/cur.txt) files, $n fail"
  if [ "$n" = 0 ]; then break; fi
  grep -vxFf target/iter/bad.txt target/iter/cur.txt > target/iter/next.txt || true; mv target/iter/next.txt target/iter/cur.txt
done
find src/main/java -name '*.java' | sort | grep -vxFf target/iter/cur.txt | sed 's#^src/main/java/##' > /tmp/excl.$$.txt || true
grep -c . /tmp/excl.$$.txt || true
if grep -q '^stubs/' <(find stubs/java -name '*.java' 2>/dev/null | grep -vxFf target/iter/cur.txt); then
  echo "WARNING: these stubs/ files do not compile (stubs/ has no exclude list; fix them):"
  find stubs/java -name '*.java' | grep -vxFf target/iter/cur.txt
fi
# tests: the largest set of src/test/java files that compile against what compiles
: > /tmp/texcl.$$.txt
if [ -d src/test/java ]; then
  find src/test/java -name '*.java' | sort > target/iter/tcur.txt
  tcp="target/iter/out:${aarjars}${taarjars}target/rcls:$(cat target/cpjars.txt)"
  for i in $(seq 1 10); do
    rm -rf target/iter/tout; mkdir -p target/iter/tout
    if [ ! -s target/iter/tcur.txt ]; then break; fi
    javac -nowarn -Xmaxerrs 100000 -proc:none -encoding UTF-8 -d target/iter/tout -cp "$tcp" @target/iter/tcur.txt > target/iter/terr.txt 2>&1 || true
    grep -oE '^[^ ]+\.java:[0-9]+: error' target/iter/terr.txt | sed 's/:[0-9]*: error//' | sort -u > target/iter/tbad.txt || true
    if [ "$i" = 1 ]; then cp target/iter/terr.txt target/iter/test-errors.txt; fi
    if [ ! -s target/iter/tbad.txt ]; then break; fi
    grep -vxFf target/iter/tbad.txt target/iter/tcur.txt > target/iter/tnext.txt || true; mv target/iter/tnext.txt target/iter/tcur.txt
  done
  find src/test/java -name '*.java' | sort | grep -vxFf target/iter/tcur.txt | sed 's#^src/test/java/##' > /tmp/texcl.$$.txt || true
  echo "tests left out: $(grep -c . /tmp/texcl.$$.txt)"; cat /tmp/texcl.$$.txt
fi
python3 "$here"/writeexcl.py "$top/pom.xml" /tmp/excl.$$.txt /tmp/texcl.$$.txt
rm -f /tmp/excl.$$.txt /tmp/texcl.$$.txt
python3 "$here"/readme-excl.py
