#!/bin/sh
# Starts the stand-in for the fleet REST API, its token server and MapQuest's search and
# directions (stubs/fleet) on 127.0.0.1:8089, the address the app's environments.properties name.
# Usage: stubs/fleet/run.sh [port] [data file]     (Ctrl-C stops it)
set -e
root=$(cd "$(dirname "$0")/../.." && pwd)
repo=${M2_REPO:-$HOME/.m2/repository}
gson=$repo/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar
if [ ! -f "$gson" ]; then
    mvn -q dependency:get -Dartifact=com.google.code.gson:gson:2.10.1
fi
classes=$root/target/stubs-fleet
mkdir -p "$classes"
javac -d "$classes" -cp "$gson" "$root"/stubs/fleet/java/fleet/*.java
exec java -cp "$classes:$gson" fleet.FleetServer "${1:-8089}" "${2:-$root/stubs/fleet/data.json}"
