#!/bin/bash
# Stand-in for the GMoodleXReport Moodle plugin, written from the client's code: compiles GMoodleXReportStandIn.java
# and starts it in the background on localhost:$GMXR_PORT (8090); pid and log in $GMXR_BUILD (/tmp/gmoodlexreport).
# The portals' key_auth_http values go in GMXR_KEY or in the file GMXR_KEY_FILE (read on each request).
# Moodle database: GMXR_DB_URL, GMXR_DB_USER, GMXR_DB_PASSWORD (default: moodle on localhost, moodle/moodle).
DIR=$(cd "$(dirname "$0")" && pwd)
OUT=${GMXR_BUILD:-/tmp/gmoodlexreport}
JAR=${M2:-$HOME/.m2/repository}/mysql/mysql-connector-java/5.1.49/mysql-connector-java-5.1.49.jar
export GMXR_PORT=${GMXR_PORT:-8090} GMXR_KEY_FILE=${GMXR_KEY_FILE:-$OUT/keys.txt}
mkdir -p "$OUT" && javac -nowarn -d "$OUT/classes" "$DIR/GMoodleXReportStandIn.java" || exit 1
nohup java -cp "$OUT/classes:$JAR" GMoodleXReportStandIn >"$OUT/server.log" 2>&1 &
echo $! >"$OUT/server.pid"
for i in $(seq 50); do (echo >/dev/tcp/127.0.0.1/$GMXR_PORT) 2>/dev/null && exit 0; sleep 0.2; done
echo "GMoodleXReport stand-in did not start, see $OUT/server.log" >&2; exit 1
