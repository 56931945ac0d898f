CREATE TABLE IF NOT EXISTS CUSTOMER (ID INT PRIMARY KEY, NAME VARCHAR(40), CITY VARCHAR(40), BALANCE DECIMAL(10, 2)) AS
SELECT * FROM (VALUES (1, 'Ana', 'Montevideo', 100.00), (2, 'Bruno', 'Salto', 250.00), (3, 'Carla', 'Montevideo', 75.50), (4, 'Diego', 'Paysandu', 0.00));
