-- Configuration database (PostgreSQL) read by ConfigurationDaoPostGreSql when
-- -Dconfiguration.manager.type=DATABASE. Safe to run again: it creates only what is missing.
CREATE SCHEMA IF NOT EXISTS qzqp;

-- Master versions of a logical environment (cfg.database.logical.environment); without
-- cfg.database.master.version the row with xti_vermaact true is used. The codes pick the rows below.
CREATE TABLE IF NOT EXISTS qzqp.tqzqpmve (cod_vermaest text PRIMARY KEY, cod_entologi text, cod_pcfversi text,
  cod_terversi text, cod_serversi text, cod_papversi text, xti_vermaact boolean);
CREATE TABLE IF NOT EXISTS qzqp.tqzqpvma (cod_vermaest text PRIMARY KEY, cod_aapversi text);

-- Property names; group 'log' holds the log4j.* keys, read only at pre-startup (a NULL group is never read).
CREATE TABLE IF NOT EXISTS qzqp.tqzqppcf (cod_propicfg text, cod_pcfversi text, des_pcfnombr text, cod_gpropied text,
  PRIMARY KEY (cod_propicfg, cod_pcfversi));
-- Property values: scope A1 keyed by UUAA (architecture qsrv or an application), A2 by service logical id.
CREATE TABLE IF NOT EXISTS qzqp.tqzqppva (cod_propicfg text, cod_pcfversi text, cod_ambitopr text, cod_uuaaosn text, des_pvadescr text,
  PRIMARY KEY (cod_propicfg, cod_pcfversi, cod_ambitopr, cod_uuaaosn));
-- Properties of the backend context named by servicing.context.id (pg-es, ps9-mx).
CREATE TABLE IF NOT EXISTS qzqp.tqzqpaap (cod_appconte text, cod_aapversi text, des_aapnombr text, des_aapvalor text,
  PRIMARY KEY (cod_appconte, cod_aapversi, des_aapnombr));
-- Properties of an application (UUAA).
CREATE TABLE IF NOT EXISTS qzqp.tqzqppap (cod_papversi text, cod_aplicaci text, des_papnombr text, des_papvalor text,
  PRIMARY KEY (cod_papversi, cod_aplicaci, des_papnombr));

-- Services and their attributes 'start' and 'lazy' (published as sn.<logical id>.start / .lazy).
CREATE TABLE IF NOT EXISTS qzqp.tqzqpser (cod_idlogico text, cod_aplicaci text, cod_serversi text,
  PRIMARY KEY (cod_idlogico, cod_serversi));
CREATE TABLE IF NOT EXISTS qzqp.tqzqpatr (cod_idlogico text, cod_serversi text, cod_idatribu text, des_atribval text,
  PRIMARY KEY (cod_idlogico, cod_serversi, cod_idatribu));

-- Files by name: errors_*.xml (error catalogue), hazelcast_arqspring_confBase.xml (Hazelcast node).
CREATE TABLE IF NOT EXISTS qzqp.tqzqpter (des_ternombr text, cod_terversi text, des_terfiche bytea,
  PRIMARY KEY (des_ternombr, cod_terversi));
