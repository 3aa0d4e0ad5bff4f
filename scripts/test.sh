#!/bin/bash
# Builds, runs the unit tests, starts the program on fresh databases and runs the tests against the server.
set -e
ROOT=$(cd "$(dirname "$0")/.." && pwd)
cd "$ROOT"
mvn -B install
FRESH=1 bash scripts/start.sh
mvn -B -pl it test -DskipIT=false
