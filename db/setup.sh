#!/usr/bin/env bash
# Installs (when missing) and starts MariaDB, creates database upm and user upm/upm, loads db/upm.sql.
# Safe to run again. Run as root.
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v mariadbd >/dev/null 2>&1 && [ ! -x /usr/sbin/mariadbd ]; then
  apt-get update
  DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi
if ! mariadb-admin ping >/dev/null 2>&1; then
  service mariadb start
fi
mariadb <<'SQL'
CREATE DATABASE IF NOT EXISTS upm DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'upm'@'localhost' IDENTIFIED BY 'upm';
CREATE USER IF NOT EXISTS 'upm'@'127.0.0.1' IDENTIFIED BY 'upm';
GRANT ALL PRIVILEGES ON upm.* TO 'upm'@'localhost';
GRANT ALL PRIVILEGES ON upm.* TO 'upm'@'127.0.0.1';
FLUSH PRIVILEGES;
SQL
mariadb upm < upm.sql
