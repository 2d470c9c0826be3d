#!/usr/bin/env bash
# Developer helper: one Maven build at a time in this tree (several editors share it).
# Usage: bash build/compile.sh [log-file] [maven goal...]   (default goal: compile)
cd "$(dirname "$0")/.."
log=${1:-/tmp/compile.log}; shift || true
goals=${*:-compile}
exec 9>/tmp/wifi-build.lock
flock 9
mvn -B -o -q $goals > "$log" 2>&1
status=$?
echo "exit $status; log: $log"
exit $status
