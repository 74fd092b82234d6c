#!/usr/bin/env bash
# Starts and stops the stand-in servers (stubs/server/StandInServer.java) on 127.0.0.1:443,
# with a certificate for www.gamehub.example, www.playerhub.example and 127.0.0.1 made by keytool into
# target/stub (the tests' javax.net.ssl.trustStore).
#   servers.sh start | stop | run COMMAND...   (run: start, run COMMAND, stop; COMMAND's status)
set -u
cd "$(dirname "$0")/.."
dir=target/stub
pass=changeit

start() {
    stop
    mkdir -p "$dir"
    if [ ! -f "$dir/truststore.p12" ]; then
        keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -storetype PKCS12 \
            -dname CN=www.gamehub.example -ext SAN=dns:www.gamehub.example,dns:www.playerhub.example,dns:127.0.0.1 \
            -keystore "$dir/server.p12" -storepass $pass -keypass $pass &&
        keytool -exportcert -alias stub -keystore "$dir/server.p12" -storepass $pass -file "$dir/server.cer" &&
        keytool -importcert -noprompt -alias stub -file "$dir/server.cer" -storetype PKCS12 \
            -keystore "$dir/truststore.p12" -storepass $pass >/dev/null || return 1
    fi
    java stubs/server/StandInServer.java "$dir/server.p12" $pass stubs/data >"$dir/server.log" 2>&1 &
    echo $! >"$dir/server.pid"
    for _ in $(seq 100); do
        grep -q "stand-in servers on" "$dir/server.log" && return 0
        kill -0 "$(cat "$dir/server.pid")" 2>/dev/null || break
        sleep 0.2
    done
    cat "$dir/server.log" >&2
    return 1
}

stop() {
    if [ -f "$dir/server.pid" ]; then
        pid=$(cat "$dir/server.pid")
        kill "$pid" 2>/dev/null
        for _ in $(seq 50); do kill -0 "$pid" 2>/dev/null || break; sleep 0.1; done
        rm -f "$dir/server.pid"
    fi
    return 0
}

case "${1:-}" in
    start) start ;;
    stop) stop ;;
    run) shift; start || exit 1; "$@"; status=$?; stop; exit $status ;;
    *) echo "usage: $0 start | stop | run COMMAND..." >&2; exit 2 ;;
esac
