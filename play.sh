#!/usr/bin/env bash
# Builds Milioner and starts it in MicroEmulator's window, with the score server stand-in beside it.
set -e
cd "$(dirname "$0")"
mvn -q package -DskipTests
java stubs/ScoreServer.java 8990 &
trap 'kill $!' EXIT
# The system class loader: MicroEmulator's own rewrites java.util.Timer into one whose
# TimerTask.cancel() can't stop a repeating task from its run(), as the game's timers do.
java -Dfile.encoding=ISO-8859-1 -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8990 \
    -cp "$(cat target/emulator.classpath):target/milioner.jar" org.microemu.app.Main --appclassloader system Milioner
