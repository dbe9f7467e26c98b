-- Schema QSRV of the architecture (PostgreSQL), safe to run again: stored backend contexts
-- (ContextDaoPostGreSql) and the IMC contract and user records (ImcDaoImpl).
-- cod_idlogin is the login user, '*' for a context shared by the AAP; cod_vrsn is the context
-- identifier (1 pg-es, 2 ps9-mx); des_ctx holds the context as UTF-8 JSON, des_ctxcon and
-- des_ctxusu a Java-serialized object.
CREATE SCHEMA IF NOT EXISTS qsrv;

CREATE TABLE IF NOT EXISTS qsrv.tqsrvctx (
	cod_idlogin text NOT NULL,
	cod_aap text NOT NULL,
	cod_vrsn numeric,
	des_dialogo text,
	aud_umod timestamp,
	des_ctx bytea,
	PRIMARY KEY (cod_idlogin, cod_aap)
);

CREATE TABLE IF NOT EXISTS qsrv.tqsrvcon (
	cod_idlogin text NOT NULL,
	cod_aap text NOT NULL,
	cod_vrsn numeric,
	des_dialogo text,
	aud_umod timestamp,
	des_ctxcon bytea,
	PRIMARY KEY (cod_idlogin, cod_aap)
);

CREATE TABLE IF NOT EXISTS qsrv.tqsrvusu (
	cod_idlogin text NOT NULL,
	cod_aap text NOT NULL,
	cod_vrsn numeric,
	des_dialogo text,
	aud_umod timestamp,
	des_ctxusu bytea,
	PRIMARY KEY (cod_idlogin, cod_aap)
);
