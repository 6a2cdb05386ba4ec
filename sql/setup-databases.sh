#!/usr/bin/env bash
# Prepares the local PostgreSQL and MariaDB for App and the tests; safe to run again.
set -euo pipefail
cd "$(dirname "$0")"

pg_isready -q -h 127.0.0.1 -p 5432 || pg_ctlcluster --skip-systemctl-redirect "$(ls /etc/postgresql)" main start
if ! mariadb-admin -uroot ping >/dev/null 2>&1; then
    start-stop-daemon --start --oknodo --background --exec /usr/sbin/mariadbd
fi
for _ in $(seq 30); do
    pg_isready -q -h 127.0.0.1 -p 5432 && mariadb-admin -uroot ping >/dev/null 2>&1 && break
    sleep 1
done

psql -q -h 127.0.0.1 -U postgres -tc "SELECT 1 FROM pg_database WHERE datname = 'test_query'" | grep -q 1 \
    || psql -q -h 127.0.0.1 -U postgres -c "CREATE DATABASE test_query"
PGOPTIONS=--client-min-messages=warning psql -q -h 127.0.0.1 -U postgres -d test_query -v ON_ERROR_STOP=1 -f users.sql

mariadb -uroot <<'SQL'
CREATE DATABASE IF NOT EXISTS test_query;
CREATE USER IF NOT EXISTS 'dbuser'@'%' IDENTIFIED BY '<password>';
GRANT ALL PRIVILEGES ON test_query.* TO 'dbuser'@'%';
SQL
