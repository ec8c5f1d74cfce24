#!/bin/bash
# 启动Redis(6379)和监控它(mymaster)的Sentinel(26379)
set -e
command -v redis-server >/dev/null || { apt-get update && apt-get install -y redis-server; }
printf 'port 26379\nsentinel monitor mymaster 127.0.0.1 6379 1\n' > /tmp/sentinel.conf
redis-server --port 6379 --save '' --daemonize yes
redis-server /tmp/sentinel.conf --sentinel --daemonize yes
until redis-cli -p 26379 ping >/dev/null 2>&1; do sleep 0.2; done
