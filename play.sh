#!/usr/bin/env bash
# Builds Milioner and starts it in MicroEmulator's window, with the score server stand-in beside it.
set -e
cd "$(dirname "$0")"
mvn -q package -DskipTests
java stubs/ScoreServer.java 8990 &
trap 'kill $!' EXIT
java -Dfile.encoding=ISO-8859-1 -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8990 \
    -cp "$(cat target/emulator.classpath)" org.microemu.app.Main --appclasspath target/milioner.jar Milioner
