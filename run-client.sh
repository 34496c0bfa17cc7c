#!/usr/bin/env bash
# Builds the mod and starts the stand-in client with it in ./run (the game directory). Type commands (README lists them); `quit` ends it.
set -e
cd "$(dirname "$0")"
mvn -q -f stubs/pom.xml install
mvn -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
mkdir -p run
cd run
exec java -cp "../target/classes:$(cat ../target/classpath.txt)" net.fabricmc.loader.launch.Launch "$@"
