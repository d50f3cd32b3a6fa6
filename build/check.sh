#!/bin/bash
# Developer check: compiles ALL of src/main/java (plus stubs/libs) in a private build folder,
# without touching target/, and writes the compiler errors to <folder>/errors.txt.
# usage: build/check.sh <name>   (folder: /tmp/check-<name>)
set -uo pipefail
ROOT=$(cd "$(dirname "$0")/.." && pwd)
D=/tmp/check-${1:-default}
mkdir -p "$D"
python3 - "$ROOT" "$D" <<'PY'
import re, sys
root, d = sys.argv[1], sys.argv[2]
p = open(root + '/pom.xml').read().replace('${project.basedir}', root)
p = re.sub(r'(<execution>\s*<id>compile</id>.*?<sourceDirs>).*?(</sourceDirs>)',
           lambda m: m.group(1) + '<sourceDir>${r.dir}</sourceDir><sourceDir>%s/src/main/java</sourceDir><sourceDir>%s/stubs/libs</sourceDir>' % (root, root) + m.group(2),
           p, flags=re.S)
open(d + '/pom.xml', 'w').write(p)
PY
mvn -B -f "$D/pom.xml" compile > "$D/build.log" 2>&1
rc=$?
grep -E '^\[ERROR\] (e: )?(file:)?/|^e: ' "$D/build.log" | sed -e "s#file://##" -e "s#$ROOT/##" | sort -u > "$D/errors.txt"
echo "rc=$rc errors=$(wc -l < "$D/errors.txt") (list: $D/errors.txt, log: $D/build.log)"
