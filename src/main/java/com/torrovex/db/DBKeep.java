package com.torrovex.db;

import app.db.DbOperations;

/* Common base for the database entity classes. */
public class DBKeep implements DbOperations {

}
