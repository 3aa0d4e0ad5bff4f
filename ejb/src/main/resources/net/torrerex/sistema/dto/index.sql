-- Indices criados pela instalacao (InstallBean.indexSQL): uma instrucao "CREATE INDEX nome ON tabela(colunas)" por linha.
CREATE INDEX idx_acesso_log_entity_entrada ON acesso_log(entity,entrada)
CREATE INDEX idx_acesso_sessao_data ON acesso_sessao(data)
CREATE INDEX idx_acesso_papel_priv_func ON acesso_papel_privilegio(id_funcionalidade)
CREATE INDEX idx_modulo_conf_variavel ON modulo_conf(entity,variavel)
CREATE INDEX idx_gmoodle_mdl_log_portal_time ON gmoodle_mdl_log(id_portal,time)
CREATE INDEX idx_gmoodle_mdl_log_portal_user ON gmoodle_mdl_log(id_portal,userid)
CREATE INDEX idx_gmoodle_mdl_log_portal_course ON gmoodle_mdl_log(id_portal,course)
CREATE INDEX idx_gmoodle_mdl_ra_portal_course ON gmoodle_mdl_role_assignments(id_portal,course)
