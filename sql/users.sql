-- Table lue et exportee par App (base test_query, PostgreSQL)
DROP TABLE IF EXISTS users;
CREATE TABLE users (
    username   VARCHAR(4),
    montant    NUMERIC(10),
    dateaction TIMESTAMP
);
INSERT INTO users (username, montant, dateaction) VALUES
    ('Anna', 25, '2025-01-29 10:20:52'),
    ('Paul', 1500, '2025-02-06 00:00:00'),
    ('Zoe', 0, NULL);
