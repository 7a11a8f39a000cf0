#!/bin/sh
# Creates the database noreuse on the local PostgreSQL and loads db/schema.sql; safe to run again.
set -e
export PGOPTIONS="-c client_min_messages=warning"
PSQL="psql -q -h ${PGHOST:-localhost} -p ${PGPORT:-5432} -U ${PGUSER:-postgres} -v ON_ERROR_STOP=1"
if [ "$($PSQL -d postgres -tAc "SELECT 1 FROM pg_database WHERE datname = 'noreuse'")" != "1" ]; then
	$PSQL -d postgres -c "CREATE DATABASE noreuse"
fi
$PSQL -d noreuse -f "$(dirname "$0")/schema.sql"
