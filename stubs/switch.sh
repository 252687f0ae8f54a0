#!/bin/sh
# The stand-in switch: Debian's snmpsimd serving public.snmprec (a
# Catalyst 2900 XL as data, community "public") on 127.0.0.1:161.
cd "$(dirname "$0")"
if [ "$(id -u)" = 0 ]; then
    set -- --process-user=root --process-group=root "$@"
fi
exec snmpsimd --data-dir=. --agent-udpv4-endpoint=127.0.0.1:161 "$@"
