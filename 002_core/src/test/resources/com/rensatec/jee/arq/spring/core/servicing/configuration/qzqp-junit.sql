-- Rows of the configuration tests: logical environment 'junit', master versions junit-1 (active) and
-- junit-2, version codes j1 and j2. Loading them again first deletes them.
DELETE FROM qzqp.tqzqpmve WHERE cod_entologi = 'junit';
DELETE FROM qzqp.tqzqpvma WHERE cod_vermaest LIKE 'junit-%';
DELETE FROM qzqp.tqzqppva WHERE cod_pcfversi IN ('j1', 'j2');
DELETE FROM qzqp.tqzqppcf WHERE cod_pcfversi IN ('j1', 'j2');
DELETE FROM qzqp.tqzqpaap WHERE cod_aapversi IN ('j1', 'j2');
DELETE FROM qzqp.tqzqppap WHERE cod_papversi IN ('j1', 'j2');
DELETE FROM qzqp.tqzqpatr WHERE cod_serversi IN ('j1', 'j2');
DELETE FROM qzqp.tqzqpser WHERE cod_serversi IN ('j1', 'j2');
DELETE FROM qzqp.tqzqpter WHERE cod_terversi IN ('j1', 'j2');

INSERT INTO qzqp.tqzqpmve VALUES ('junit-1', 'junit', 'j1', 'j1', 'j1', 'j1', true), ('junit-2', 'junit', 'j2', 'j2', 'j2', 'j2', false);
INSERT INTO qzqp.tqzqpvma VALUES ('junit-1', 'j1'), ('junit-2', 'j2');

-- k.<scope> is set in its scope and in the scopes it overrides.
INSERT INTO qzqp.tqzqppcf VALUES ('1', 'j1', 'servicing.context.id', 'servicing'), ('2', 'j1', 'k.arq', 'junit'),
  ('3', 'j1', 'k.aap', 'junit'), ('4', 'j1', 'k.app', 'junit'), ('5', 'j1', 'k.srv', 'junit'), ('6', 'j1', 'k.pap', 'junit'),
  ('7', 'j1', 'servicing.default.lazy.behavior', 'servicing'), ('8', 'j1', 'log4j.rootLogger', 'log'),
  ('1', 'j2', 'servicing.context.id', 'servicing'), ('2', 'j2', 'k.arq', 'junit');
INSERT INTO qzqp.tqzqppva VALUES ('1', 'j1', 'A1', 'qsrv', 'pg-es'), ('2', 'j1', 'A1', 'qsrv', 'arq'), ('3', 'j1', 'A1', 'qsrv', 'arq'),
  ('4', 'j1', 'A1', 'qsrv', 'arq'), ('4', 'j1', 'A1', 'abcd', 'app'), ('5', 'j1', 'A1', 'abcd', 'app'), ('5', 'j1', 'A2', 'greeting', 'srv'),
  ('6', 'j1', 'A2', 'greeting', 'srv'), ('7', 'j1', 'A1', 'qsrv', 'true'), ('8', 'j1', 'A1', 'qsrv', 'INFO'), ('8', 'j1', 'A1', 'abcd', 'DEBUG'),
  ('1', 'j2', 'A1', 'qsrv', 'pg-es'), ('2', 'j2', 'A1', 'qsrv', 'arq-2');
INSERT INTO qzqp.tqzqpaap VALUES ('pg-es', 'j1', 'k.aap', 'aap'), ('pg-es', 'j1', 'k.app', 'aap'), ('ps9-mx', 'j1', 'k.aap', 'ps9-mx');
INSERT INTO qzqp.tqzqppap VALUES ('j1', 'abcd', 'k.pap', 'pap'), ('j1', 'zzzz', 'k.pap', 'zzzz');

INSERT INTO qzqp.tqzqpser VALUES ('greeting', 'abcd', 'j1'), ('other', 'zzzz', 'j1');
INSERT INTO qzqp.tqzqpatr VALUES ('greeting', 'j1', 'start', 'true'), ('greeting', 'j1', 'lazy', 'true'), ('other', 'j1', 'start', 'false');

INSERT INTO qzqp.tqzqpter VALUES ('errors_junit.xml', 'j1', convert_to('junit errors', 'UTF8')),
  ('errors_more.xml', 'j1', convert_to('more errors', 'UTF8')),
  ('hazelcast_arqspring_confBase.xml', 'j1', convert_to('<hazelcast/>', 'UTF8')),
  ('errors_junit.xml', 'j2', convert_to('junit errors 2', 'UTF8'));
