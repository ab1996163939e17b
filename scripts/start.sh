#!/usr/bin/env bash
# The start: builds, brings the backend stand-in up as its own process, and has Robolectric (the
# host here) create the app and launch the launcher activity, printing what each screen shows.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile
gson=$(find ~/.m2/repository/com/google/code/gson/gson/2.8.5 -name 'gson-2.8.5.jar')
java -Djdk.net.hosts.file=hosts -cp "target/classes:$gson" stub.backend.BackendStandIn 8080 &
backend=$!
trap 'kill $backend 2>/dev/null' EXIT
sleep 2
mvn -B -q surefire:test -Dtest=AppStart -DtrimStackTrace=true
